/*
 * Unchecked exception with only the default constructor, so it carries no message.
 */
package com.lanlalin.android.business.api;

public class InvalidCredentialsException extends RuntimeException {
}
