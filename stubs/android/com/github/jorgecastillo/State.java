// Stand-in for FillableLoaders' State: the phases a FillableLoader reports.
package com.github.jorgecastillo;

public class State {
    public static final int NOT_STARTED = 0;
    public static final int STROKE_STARTED = 1;
    public static final int FILL_STARTED = 2;
    public static final int FINISHED = 3;
    public static final int RESET = 4;

    private State() {
    }
}
