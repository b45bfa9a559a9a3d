package com.wellebex.hybrid.update;

/**
 * 在线更新服务（OnlineUpdateManager中仅声明了该类型的字段）
 */
public class UpdateAndCheckService {
}
