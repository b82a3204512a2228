package com.fenmevik.tv.common;

/**
 * One config option of the TV: its value per input source and how it is stored.
 */
public interface IConfigOption {

    int set(int inputSource, ConfigValue v);

    int verifyInitValue(ConfigValue v);

    ConfigValue get(int inputSrc);

    int syncToHw(int inputSrc);

    void setHwRelation(boolean val);

    boolean isSet();

    int getFlags();

    void setFlags(int flags);

    void setName(String n);

    String getName();
}
