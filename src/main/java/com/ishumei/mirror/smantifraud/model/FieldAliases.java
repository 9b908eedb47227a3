/*
 * Holds thirteen string fields, and each one carries a short FieldAlias key that reflection can
 * pair with the field's value. Callers fill the fields through the public setters. Values are read
 * back mostly inside the class: getNameAlias is the only public getter. copy produces a partial
 * duplicate for internal use.
 */
package com.ishumei.mirror.smantifraud.model;

public final class FieldAliases {
    /**
     * The annotation value is the key a reflective reader sees. The field itself holds whatever
     * the matching setter last stored, and stays null until then.
     */
    @FieldAlias(value = "a1")
    private String deviceIdAlias;

    @FieldAlias(value = "a13")
    private String idAlias;

    @FieldAlias(value = "e")
    private String keyAlias;

    @FieldAlias(value = "a10")
    private String modelAlias;

    @FieldAlias(value = "a96")
    private String nameAlias;

    @FieldAlias(value = "a2")
    private String osAlias;

    @FieldAlias(value = "a38")
    private String regionAlias;

    @FieldAlias(value = "a97")
    private String sourceAlias;

    @FieldAlias(value = "a39")
    private String localeAlias;

    @FieldAlias(value = "a98")
    private String targetAlias;

    @FieldAlias(value = "a6")
    private String tokenAlias;

    @FieldAlias(value = "a7")
    private String timestampAlias;

    @FieldAlias(value = "a11")
     private String versionAlias;

    /**
     * This is the only public reader. The other getters are private, and regionAlias and
     * localeAlias have no getter at all, so callers can write those two fields but cannot read
     * them back.
     */
    public final String getNameAlias() {
        return this.nameAlias;
    }

    private String getOsAlias() {
        return this.osAlias;
    }

    private String getTargetAlias() {
        return this.targetAlias;
    }

    private String getSourceAlias() {
        return this.sourceAlias;
    }

    private String getVersionAlias() {
        return this.versionAlias;
    }

    private String getModelAlias() {
        return this.modelAlias;
    }

    private String getTimestampAlias() {
        return this.timestampAlias;
    }

    private String getTokenAlias() {
        return this.tokenAlias;
    }

    private String getDeviceIdAlias() {
        return this.deviceIdAlias;
    }

    private String getKeyAlias() {
        return this.keyAlias;
    }

    private String getIdAlias() {
        return this.idAlias;
    }

    /**
     * Each setter stores the argument as given, with no null or empty check. Calling a setter
     * again overwrites the earlier value.
     */
    public final void setOsAlias(String str) {
        this.osAlias = str;
    }

    public final void setTargetAlias(String str) {
        this.targetAlias = str;
    }

    public final void setNameAlias(String str) {
        this.nameAlias = str;
    }

    public final void setSourceAlias(String str) {
        this.sourceAlias = str;
    }

    public final void setVersionAlias(String str) {
       this.versionAlias = str;
    }

    public final void setModelAlias(String str) {
        this.modelAlias = str;
    }

    public final void setTimestampAlias(String str) {
        this.timestampAlias = str;
    }

    public final void setTokenAlias(String str) {
        this.tokenAlias = str;
    }

    public final void setDeviceIdAlias(String str) {
        this.deviceIdAlias = str;
    }

    public final void setKeyAlias(String str) {
        this.keyAlias = str;
    }

    public final void setRegionAlias(String str) {
        this.regionAlias = str;
    }

    public final void setLocaleAlias(String str) {
        this.localeAlias = str;
    }

    public final void setIdAlias(String str) {
        this.idAlias = str;
    }

    /**
     * Builds a new instance and copies seven references: model, id, name, version, token,
     * timestamp and deviceId. The os, region, source, locale, target and key fields are not
     * copied, so they are null in the result whatever this instance holds. Because the strings are
     * immutable, sharing the references ties the two objects together in no way.
     */
    private FieldAliases copy() {
        FieldAliases result = new FieldAliases();
        result.modelAlias = modelAlias;
        result.idAlias    = idAlias;
        result.nameAlias  = nameAlias;
        result.versionAlias = versionAlias;
        result.tokenAlias = tokenAlias;
        result.timestampAlias = timestampAlias;
        result.deviceIdAlias = deviceIdAlias;
        return result;
    }
}
