/*
 * Common serializable base type that every bean here extends, so all subclasses share one
 * serialization root.
 */
package com.gardedor.ren.bean;

import java.io.Serializable;

/**
 * Base of all beans: Serializable so they can travel in Intent extras.
 */
public class Bean implements Serializable {

    private static final long serialVersionUID = 1L;

    public Bean() {
    }
}
