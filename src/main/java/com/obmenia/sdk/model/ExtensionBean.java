package com.obmenia.sdk.model;

/**
 * Extra data an SDK result may carry to the game.
 */
public class ExtensionBean {
}
