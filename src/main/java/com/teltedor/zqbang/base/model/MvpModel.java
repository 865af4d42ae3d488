package com.teltedor.zqbang.base.model;

/**
 * Model side of the MVP screens; BaseActivity falls back to a plain instance when its model type
 * argument cannot be created.
 */
public class MvpModel {
}
