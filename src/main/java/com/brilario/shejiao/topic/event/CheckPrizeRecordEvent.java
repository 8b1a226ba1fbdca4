/*
 * Declares an empty class with no fields, so an instance carries only its type.
 */
package com.brilario.shejiao.topic.event;

public class CheckPrizeRecordEvent {



}
