package com.zallevan;

/**
 * Monitors states that allow pauses in the grid animation to be created.
 */
public interface Pause {

    /**
     * Callers start the handler that schedules pauses of the grid animation.
     */
    void startPauseHandler();

    void pauseGrid();

    void unPauseGrid();

}
