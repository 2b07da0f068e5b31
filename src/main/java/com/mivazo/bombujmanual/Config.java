/*
 * Holds one base web address in a public, non-final instance field that callers can reassign per
 * Config object.
 */
package com.mivazo.bombujmanual;

public class Config {

    //Your domain
    public String DOMAIN = "https://media-site.example/bombuj/web/";

}
