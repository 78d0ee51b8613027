/*
 * Holds a game's role and account data: role, levels, balance, zone, account name, recharge
 * totals, and a sign with its timestamp. It is made through the nested Builder. A caller sets
 * fields on the Builder in any order and calls build(), which passes the Builder to the
 * constructor to copy every field over. The object stays mutable through its setters afterwards.
 * The platform sub-user subclass reuses this constructor by passing its own Builder, which extends
 * this one.
 */
package com.game.master.entity.user;

public class MasterCpUserInfo {
    // 角色相关的属性
    private String roleId; // 游戏中角色 ID
    private String roleName; // 游戏中角色名称
    private String gameLevel; // 游戏等级
    private String vipLevel; // 游戏 vip 等级
    private String balance; // 玩家金额
    private String zoneId; // 角色区服ID
    private String zoneName; // 角色区服名称
    /**
     * Kept as a long number, not text; a Builder that never set it gives 0.
     */
    private long roleCTime; // 创建时间
    // 用户名
    private String userName; // 游戏账号名称
    /**
     * Recharge amounts are carried as text exactly as given; nothing here parses or checks them.
     */
    private String firstRechargeAmount; //首次充值
    private String totalRechargeAmount; //累计充值
    /**
     * Copied through unchanged along with cpTimestamp; this class neither computes nor checks the
     * sign.
     */
    private String cpSign;
    /**
     * Like roleCTime, this is 0 when never set on the Builder.
     */
    private long cpTimestamp; // cp时间戳

    /**
     * Public and taking the Builder so a subclass constructor can chain to it. It copies the
     * values, so later Builder changes do not reach this object.
     */
    public MasterCpUserInfo(Builder build) {
        this.roleId = build.roleId;
        this.roleName = build.roleName;
        this.gameLevel = build.gameLevel;
        this.vipLevel = build.vipLevel;
        this.balance = build.balance;
        this.zoneId = build.zoneId;
        this.zoneName = build.zoneName;
        this.roleCTime = build.roleCTime;
        this.userName = build.userName;
        this.firstRechargeAmount = build.firstRechargeAmount;
        this.totalRechargeAmount = build.totalRechargeAmount;
        this.cpSign = build.cpSign;
        this.cpTimestamp = build.cpTimestamp;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters change the built object in place; the Builder that made it is not touched.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCpTimestamp() {
        return cpTimestamp;
    }

    public void setCpTimestamp(long cpTimestamp) {
        this.cpTimestamp = cpTimestamp;
    }

    public String getCpSign() {
        return cpSign;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    public String getFirstRechargeAmount() {
        return firstRechargeAmount;
    }

    public void setFirstRechargeAmount(String firstRechargeAmount) {
        this.firstRechargeAmount = firstRechargeAmount;
    }

    public String getTotalRechargeAmount() {
        return totalRechargeAmount;
    }

    public void setTotalRechargeAmount(String totalRechargeAmount) {
        this.totalRechargeAmount = totalRechargeAmount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    /**
     * Fields start as null for strings and 0 for longs. build() copies whatever is set at that
     * moment, so one Builder can make several objects, each a snapshot of its state then.
     */
    public static class Builder {
        private String roleId;
        private String roleName;
        private String gameLevel;
        private String vipLevel;
        private String balance;
        private String zoneId;
        private String zoneName;
        private long roleCTime;
        private String userName;
        private String firstRechargeAmount;
        private String totalRechargeAmount;
        private String cpSign;
        private long cpTimestamp;

        public MasterCpUserInfo build() {
            return new MasterCpUserInfo(this);
        }

        /**
         * Each setter returns this Builder so calls can be chained, and a later call to the same
         * setter overwrites the earlier value. The return type is the base Builder even when
         * called on a subclass Builder.
         */
        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }
        public Builder setCpSign(String cpSign) {
            this.cpSign = cpSign;
            return this;
        }
        public Builder setCpTimestamp(long cpTimestamp) {
            this.cpTimestamp = cpTimestamp;
            return this;
        }
        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setFirstRechargeAmount(String firstRechargeAmount) {
            this.firstRechargeAmount = firstRechargeAmount;
            return this;
        }

        public Builder setTotalRechargeAmount(String totalRechargeAmount) {
            this.totalRechargeAmount = totalRechargeAmount;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            this.gameLevel = gameLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setBalance(String balance) {
            this.balance = balance;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            this.zoneName = zoneName;
            return this;
        }

        public Builder setRoleCTime(long roleCTime) {
            this.roleCTime = roleCTime;
            return this;
        }
    }

}
