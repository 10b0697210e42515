/*
 * Holds one partner record tied to an account as seven String fields, each with a plain getter and
 * setter and no logic between them. Every field starts as an empty string, so a new instance
 * returns "" rather than null from each getter until a setter overwrites it.
 */
package com.sysazo.qunaplay.bean;

/**
 * 我的/我的伙伴
 */

public class MineTourBean {
      /**
       * Starts as "", like every field here. A setter can still store null, because none of the
       * setters check their argument.
       */
      private String partner_id = "";
      private String account_id = "";
      private String partner_name = "";
      private String partner_mobile = "";
      private String type = "";
      private String paper_code = "";
      private String add_time = "";

      public String getPartner_id() {
            return partner_id;
      }

      public void setPartner_id(String partner_id) {
            this.partner_id = partner_id;
      }

      public String getAccount_id() {
            return account_id;
      }

      public void setAccount_id(String account_id) {
            this.account_id = account_id;
      }

      public String getPartner_name() {
            return partner_name;
      }

      public void setPartner_name(String partner_name) {
            this.partner_name = partner_name;
      }

      public String getPartner_mobile() {
            return partner_mobile;
      }

      public void setPartner_mobile(String partner_mobile) {
            this.partner_mobile = partner_mobile;
      }

      public String getType() {
            return type;
      }

      public void setType(String type) {
            this.type = type;
      }

      public String getPaper_code() {
            return paper_code;
      }

      public void setPaper_code(String paper_code) {
            this.paper_code = paper_code;
      }

      public String getAdd_time() {
            return add_time;
      }

      public void setAdd_time(String add_time) {
            this.add_time = add_time;
      }

}
