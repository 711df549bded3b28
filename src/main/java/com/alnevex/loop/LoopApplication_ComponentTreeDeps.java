/*
 * Empty class with no members, usable only as a type marker.
 */
package com.alnevex.loop;

public final class LoopApplication_ComponentTreeDeps {
}
