// Stand-in for FillableLoaders' OnStateChangeListener: told of each State a loader enters.
package com.github.jorgecastillo.listener;

public interface OnStateChangeListener {
    void onStateChange(int state);
}
