package com.gensee.routine;

/**
 * Stand-in for the Gensee SDK's broadcast state; value 1 means the room is broadcasting.
 */
public class State {

    private final byte value;

    public State(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
