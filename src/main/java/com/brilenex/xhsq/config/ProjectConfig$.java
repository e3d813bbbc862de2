/*
 * Declares an empty public class that has no fields or methods.
 */
package com.brilenex.xhsq.config;

public class ProjectConfig$ {

}
