/*
 * Reports a vote result flag; failures come through the inherited onError.
 */
package com.gardedor.ren.view.imp;

public interface IVote extends IBase {
    void vote(boolean flag);
}
