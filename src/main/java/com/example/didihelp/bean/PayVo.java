/*
 * Empty type with no fields or methods, so it carries no data.
 */
package com.example.didihelp.bean;

public class PayVo {
}
