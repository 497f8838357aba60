/*
 * Callbacks the rating dialog invokes when the user rates or defers.
 */
package com.bralavex.dialoglib;

public interface RateInterface {

    void onRate();

    void onLater();
}
