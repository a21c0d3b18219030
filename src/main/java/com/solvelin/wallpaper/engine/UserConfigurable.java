package com.solvelin.wallpaper.engine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation used only for Config classes!<br>
 * Fields marked with this annotation can be saved to settings.<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface UserConfigurable {
}
