/*
 * Declares an empty class with no fields or methods.
 */
package com.teltedor.zqbang.home.presenter;

public class HomeRemoteHolder {
}
