// Stand-in for RongCloud IMLib (SDK and service not served): marks a MessageContent class with its objectName and store flags.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    /** Kept in the conversation store (shown in the chat and the conversation list). */
    int ISPERSISTED = 1;
    /** Persisted and counted as unread. */
    int ISCOUNTED = 3;

    /** The objectName the message travels under, e.g. "RC:TxtMsg". */
    String value();

    int flag() default ISCOUNTED;
}
