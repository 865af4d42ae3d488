/*
 * Holds an owner id and a token, both given to the constructor and public.
 */
package com.teltedor.zqbang.refactor.entity;

public class SetTokenBody {
    public String ownerId;
    public String token;

    public SetTokenBody(String ownerId, String token) {
        this.ownerId = ownerId;
        this.token = token;
    }
}
