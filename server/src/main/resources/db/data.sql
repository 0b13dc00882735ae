-- 启动所需的数据：一个公司、一个部门（另有 mp.organization.departing-org-id 指向的离职人员部门）、
-- 一个能登录的管理员（admin / admin123，超级管理员）、一个没有角色的普通用户（user / user123），
-- 以及 application.yml 里 mp.role.* 指向的角色、网页广告位与统一待办微应用。可重复执行（INSERT IGNORE）。

-- 组织：公司 100001（mp.organization.defaultCompanyId），部门 100002，离职人员 100003
INSERT IGNORE INTO sys_stru (ID, PARENT_ID, ORGAN_NAME, STRU_ORDER)
VALUES (100001, NULL, '示例公司', 1),
       (100002, 100001, '综合部', 1),
       (100003, 100001, '离职人员', 99);

-- 人员
INSERT IGNORE INTO sys_staff (STAFF_ID, NAME, WORK_ID, STRU_ID, STAFF_POSITION, DEL_FLAG)
VALUES (2001, '管理员', 'A0001', 100002, NULL, '0'),
       (2002, '普通用户', 'A0002', 100002, NULL, '0');

-- 用户，密码为 MD5 十六进制：admin123、user123
INSERT IGNORE INTO sys_users (ID, USER_ACCOUNT, USER_NAME, PASSWORD, MOBILE, DEPARTMENT_ID, EMPLOYEE_ID, CORPORATION_ID,
                              ACCOUNT_STATUS, USER_ORDER, USER_NAME_PINYIN_FULL, USER_NAME_PINYIN_INITIAL)
VALUES (1001, 'admin', '管理员', '0192023a7bbd73250516f069df18b500', '13800000001', 100002, 2001, 100001, '1', 1,
        'guanliyuan', 'gly'),
       (1002, 'user', '普通用户', '6ad14ba9986e3615423dfca256d04e3f', '13800000002', 100002, 2002, 100001, '1', 2,
        'putongyonghu', 'ptyh');

-- 两人在门户的用户ID（CHAR1，门户资料按它取：stubs/outside 的 data.json）
UPDATE sys_users SET CHAR1 = CONCAT('portal-', ID) WHERE ID IN (1001, 1002) AND CHAR1 IS NULL;

-- 角色：1 为平台的超级管理员，2–9 为 mp.role.* 与 mp.organization.workExperienceRoleId 所指
INSERT IGNORE INTO sys_roles (ROLE_ID, ROLE_NAME, ROLE_CODE)
VALUES (1, '超级管理员', 'superadmin'),
       (2, '前台管理员', 'jqx_admin_role'),
       (3, '公共号管理员', 'pub_manager_role'),
       (4, '即时通讯管理员', 'im_manager_role'),
       (5, '广告管理员', 'ad_manager_role'),
       (6, '领地管理员', 'zone_manager_role'),
       (7, '系统管理员', 'sysAdmin'),
       (8, '用户角色管理员', 'user_role_manager'),
       (9, '工作经历角色', 'workExperienceRoleId');

INSERT IGNORE INTO sys_user_role (USER_ID, ROLE_ID)
VALUES (1001, 1);

-- 通讯录用户（eim_user，与平台用户同 ID）
INSERT IGNORE INTO eim_user (USER_ID, SHOW_ORDER, CHAR_INDEX, NAME_INDEX, IS_SHOW, IS_VIBRATE_REMIND, IS_SOUND_REMIND, TOP_MANAGER)
VALUES (1001, 1, 'G', 'guanliyuan', '1', 1, 1, 1),
       (1002, 2, 'P', 'putongyonghu', '1', 1, 1, 0);

-- 网页广告位（mp.multi-tenant.WEBADPOSITION，/v1/ad/webAd 取其中最新的一条链接广告）
INSERT IGNORE INTO eim_ad_position_info (POSITION_ID, POSITION_NAME, DATA_STATUS, SHOW_COUNT, CREATOR, CREATE_TIME)
VALUES (4, '网页广告位', '1', 1, 1001, NOW());

-- 统一待办微应用（mp.unifiedtodo.app-id）：待办消息由它推送，公司与综合部的人可见、可收
INSERT IGNORE INTO sys_application (APP_ID, APP_NAME, APP_ORDER)
VALUES (9031, '统一待办', 1);
INSERT IGNORE INTO sys_app_visit_authorization (ID, APP_ID, AUTH_TYPE, AUTH_ID)
VALUES (9031, 9031, 'organs', 100001),
       (9032, 9031, 'organs', 100002);

-- 定时任务：每天 3 点清理无效的推送 token（019 CleanInvalidPushTokenHandler，由平台替身的任务服务按 CRON 调度）
INSERT IGNORE INTO sys_job_info (JOB_ID, JOB_NAME, TIME_EXPRESSION_TYPE, TIME_EXPRESSION, EXECUTE_TYPE, PROCESSOR_TYPE,
                                 PROCESSOR_INFO, MAX_INSTANCE_NUM, ENABLE, CREATE_TIME)
VALUES (9001, '清理无效推送token', 'CRON', '0 0 3 * * ?', 'STANDALONE', 'BUILT_IN',
        'com.garnedor.mp.organization.job.CleanInvalidPushTokenHandler', 1, 1, NOW());

-- 定时任务：每天 2 点清除超过 mp.im.sync_message_days 天的离线消息（012 MessageJobHandler）
INSERT IGNORE INTO sys_job_info (JOB_ID, JOB_NAME, TIME_EXPRESSION_TYPE, TIME_EXPRESSION, EXECUTE_TYPE, PROCESSOR_TYPE,
                                 PROCESSOR_INFO, MAX_INSTANCE_NUM, ENABLE, CREATE_TIME)
VALUES (9011, '清除过期离线消息', 'CRON', '0 0 2 * * ?', 'STANDALONE', 'BUILT_IN',
        'com.garnedor.mp.im.job.MessageJobHandler', 1, 1, NOW());

-- 定时任务：每天 1 点按组织重建部门群与公司群（012 OrgGroupJobHandler），1 点半同步部门群成员（012 GroupUserJobHandler）
INSERT IGNORE INTO sys_job_info (JOB_ID, JOB_NAME, TIME_EXPRESSION_TYPE, TIME_EXPRESSION, EXECUTE_TYPE, PROCESSOR_TYPE,
                                 PROCESSOR_INFO, MAX_INSTANCE_NUM, ENABLE, CREATE_TIME)
VALUES (9021, '更新部门群', 'CRON', '0 0 1 * * ?', 'STANDALONE', 'BUILT_IN',
        'com.garnedor.mp.im.job.OrgGroupJobHandler', 1, 1, NOW()),
       (9022, '同步部门群成员', 'CRON', '0 30 1 * * ?', 'STANDALONE', 'BUILT_IN',
        'com.garnedor.mp.im.job.GroupUserJobHandler', 1, 1, NOW());
