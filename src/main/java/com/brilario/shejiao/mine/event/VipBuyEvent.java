/*
 * An empty class with no fields, so an instance carries only its type.
 */
package com.brilario.shejiao.mine.event;

public class VipBuyEvent {
}
