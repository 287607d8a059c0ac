/*
 * Empty type: it has no fields or methods, so it carries no data.
 */
package com.taldedor.firecontrol.bean;

public class PersonBean {
}
