/*
 * A fixed set of three string keys, each returned by getKey.
 */
package vellavex.authentication;

public enum CustomDataConstants {
	SID("sid"), //$NON-NLS-1$
	WEBAPP("webApp"), //$NON-NLS-1$
	PROTOCOL("protocol");
	private String _key;
	
	private CustomDataConstants(String key) { 
		_key = key;
	}
	
	public String getKey() {
		return _key;
	}
}
