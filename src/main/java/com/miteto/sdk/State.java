/*
 * Tracks one of 12 coder states, moved by which kind of item came last: literal, match, rep or
 * short rep. States 0 to 6 are literal states and 7 to 11 follow a match or a rep. Each update
 * method picks the next state from the current one, and every path stays within 0 to 11.
 */
package com.miteto.sdk;

final class State {
    static final int numStates = 12;

    private static final int stateLiteralLimit = 7;
    private static final int stateStart = 0;
    private static final int stateAfterMatchLimit = 3;
    private static final int stateMatchStart = 7;
    private static final int stateShortRep = 9;
    private static final int stateRep = 8;
    private static final int stateLitAfterRep = 10;
    private static final int stateLitAfterShortRep = 11;

    private int state;

    State() {
    }

    State(State state) {
        this.state = state.state;
    }

    final void reset() {
        state = stateStart;
    }

    final void copyFrom(State state) {
        this.state = state.state;
    }

    final int getIndex() {
        return state;
    }

    // updaters of state

    final void updateAfterLiteral() {
        // A literal always lands below 7: 9 becomes 6, 10 becomes 4, and anything up to 3 returns
        // to 0.
        state = state <= stateAfterMatchLimit ? stateStart : state <= stateShortRep ? state - stateAfterMatchLimit : state
                - 6;
    }

    final void updateAfterMatch() {
        // A match from a non-literal state goes to 10; from a literal state it goes to 7.
        state = state >= stateMatchStart ? stateLitAfterRep : stateMatchStart;
    }

    final void updateAfterShortRep() {
        // Short rep and rep both go to 11 from a non-literal state; from a literal state they
        // split into 9 and 8.
        state = state < stateMatchStart ? stateShortRep : stateLitAfterShortRep;
    }

    final void updateAfterRep() {
        state = state < stateMatchStart ? stateRep : stateLitAfterShortRep;
    }

    final boolean isLiteralState() {
        return state < stateMatchStart;
    }
}
