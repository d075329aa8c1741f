package com.mechat.mechatlibrary;

/**
 * Stand-in for the MeChat customer chat SDK's conversation settings (no chat server here): the
 * callers set nothing on it.
 */
public class MCOnlineConfig {
}
