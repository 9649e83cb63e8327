package com.mellaza.common.models.communication.message;

/**
 * A generic message, e.g. a text message or a time mark.
 */
public class BaseMessage {}
