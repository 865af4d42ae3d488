/*
 * Declares an empty class with no fields or methods.
 */
package com.teltedor.zqbang.branch.impl;

public class EmptyHolder {
}
