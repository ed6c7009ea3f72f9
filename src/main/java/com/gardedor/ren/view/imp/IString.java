/*
 * Passes a variable number of strings, possibly none, plus onError.
 */
package com.gardedor.ren.view.imp;

public interface IString extends IBase {
    void getData(String... content);
}
