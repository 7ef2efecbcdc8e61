package com.obnonex.entity;

public final class R {
    private R() {
    }
}
