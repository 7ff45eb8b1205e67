/*
 * Selects how a login's database authority model is checked: accessibility only, or fully.
 */
package vi.authentication.nodsl.base.server;

public enum DBAuthorityModelCheckStrategy {
	CHECK_ONLY_ACCESSIBILITY,
	FULL_CHECK;
}
