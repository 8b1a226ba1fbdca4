/*
 * Holds a numeric state, which defaults to 0, and an untyped state_msg2 value through plain
 * getters and setters, with no logic of its own.
 */
package com.brilario.shejiao.identification.bean;

public class IdentityStudentState {
     private int state;

     private Object state_msg2;

     public Object getState_msg2() {
          return state_msg2;
     }

     public void setState_msg2(Object state_msg2) {
          this.state_msg2 = state_msg2;
     }

     public int getState() {
          return state;
     }

     public void setState(int state) {
          this.state = state;
     }
}
