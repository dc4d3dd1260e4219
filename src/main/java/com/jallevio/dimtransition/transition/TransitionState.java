package com.jallevio.dimtransition.transition;

/**
 * Declaration order is also ordinal order, and both ordinal() and compareTo follow it.
 */
public enum TransitionState {
    /** No transition running. */
    IDLE,
    PULL_AWAY,
    HOLD,
    PULL_IN;
}
