/*
 * Declares ApiError as an empty class with no fields or methods.
 */
package com.brilario.shejiao.network;

public class ApiError {
}
