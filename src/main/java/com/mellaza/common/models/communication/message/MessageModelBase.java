/*
 * Empty base class for message models, with no fields or methods.
 */
package com.mellaza.common.models.communication.message;

public class MessageModelBase {}
