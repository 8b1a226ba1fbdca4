package com.brilario.shejiao.mine.event;

/**
 * Asks the square tab to act: 1 shows the recommended feed, 2 also opens the publish screen.
 */
public class ActionEvent {

    private final int action;

    public ActionEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
