/*
 * Abstract base class whose closeAd hook does nothing by default, so a subclass overrides it only
 * when it needs to.
 */
package com.dorlefen.zonaapp.interfaces;

public abstract class InterfaceListener {

    public void closeAd() {
    }
}
