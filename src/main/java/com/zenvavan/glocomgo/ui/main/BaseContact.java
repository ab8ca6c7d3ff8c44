package com.zenvavan.glocomgo.ui.main;

/**
 * An entry of the older contact lists: anything with a name and a type that tells the kinds of
 * entries apart.
 */
public interface BaseContact {

    String getName();

    int getType();
}
