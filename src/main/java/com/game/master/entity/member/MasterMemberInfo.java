/*
 * Serializable marker type with no fields of its own, only a serial version id.
 */
package com.game.master.entity.member;

import java.io.Serializable;

/**
 * VIP信息，默认实现不提供，由各渠道子类返回
 */
public class MasterMemberInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
