/*
 * Final class with no members.
 */
package com.wellavo.android;

public final class Placeholder
{
}
