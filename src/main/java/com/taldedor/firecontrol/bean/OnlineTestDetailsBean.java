/*
 * The outer class has no fields; Questions holds one question's choices as Sub items, each with
 * identity, correct and a checked flag set on the client.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class OnlineTestDetailsBean {

    public static class Questions {

        private List<Sub> sub;

        public List<Sub> getSub() {
            return sub;
        }
    }

    /**
     * One choice of a question; checked is the client's selection.
     */
    public static class Sub {

        private String identity;
        private String correct;
        /**
         * No setter is declared here, so this class offers no way to change the selection.
         */
        private boolean checked;

        public String getIdentity() {
            return identity;
        }

        public String getCorrect() {
            return correct;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
