package com.taldatix.lib.util;

/**
 * Has no members, and it is visible only inside com.taldatix.lib.util.
 */
class EmptyHolder {
}
