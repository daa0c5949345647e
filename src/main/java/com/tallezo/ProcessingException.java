package com.tallezo;

/**
 * Class ProcessingException - a simple exception class to allow
 * errors to be thrown and, if necessary, handled.
 */

class ProcessingException extends Exception {
}
