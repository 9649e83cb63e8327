/*
 * Empty base class for API models, with no fields or methods.
 */
package com.mellaza.common.models.api;

public class ApiModelBase {}
