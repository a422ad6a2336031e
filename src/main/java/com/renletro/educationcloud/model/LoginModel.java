/*
 * Empty model class with no fields or methods.
 */
package com.renletro.educationcloud.model;

public class LoginModel {

}
