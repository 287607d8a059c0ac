/*
 * Int counts plus a department tree typed to a fixed depth: list is a single root node, and each
 * level's childrens holds the next nested class, five node levels in all.
 */
package com.taldedor.firecontrol.bean;

import java.util.List;

public class CarManageUnitTreeBean2 {

    public int totleNum;
    public int disableNum;
    /**
     * A single object despite the name, so a JSON array at this key does not fit this type.
     */
    public ListBean list;
    public int beiQinNum;
    public int ingNum;

    public static class ListBean {

        public String pid;
        public String id;
        /**
         * num is a string at every tree level, while the top-level counts are ints.
         */
        public String num;
        public String title;

        public List<ChildrensBeanXXX> childrens;

        public static class ChildrensBeanXXX {

            public String pid;
            public String id;
            public String num;
            public String title;
            public List<ChildrensBeanXX> childrens;

            public static class ChildrensBeanXX {

                public String pid;
                public String id;
                public String num;
                public String title;
                public List<ChildrensBeanX> childrens;

                public static class ChildrensBeanX {


                    public String pid;
                    public String id;
                    public String title;
                    public String num;
                    public List<ChildrensBean> childrens;

                    public static class ChildrensBean {


                        public String pid;
                        public String id;
                        public String title;
                        public String num;
                        /**
                         * The deepest level is untyped, so children below the fifth level arrive
                         * as whatever the parser builds for Object and need casting.
                         */
                        public Object childrens;
                    }
                }
            }
        }
    }
}
