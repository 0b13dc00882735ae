REPLACE INTO sys_stru (ID, PARENT_ID, ORGAN_NAME) VALUES (100001, NULL, '测试公司'), (100002, 100001, '研发部');
REPLACE INTO sys_users (ID, USER_ACCOUNT, USER_NAME, PASSWORD, DEPARTMENT_ID, CORPORATION_ID) VALUES
    (9001, 'im_admin', '管理员', 'e10adc3949ba59abbe56e057f20f883e', 100002, 100001),
    (9002, 'plain_user', '普通用户', 'e10adc3949ba59abbe56e057f20f883e', 100002, 100001);
REPLACE INTO sys_roles (ROLE_ID, ROLE_NAME, ROLE_CODE) VALUES (7, 'IM管理员', 'im_manager'), (9, '普通角色', 'user');
DELETE FROM sys_user_role WHERE USER_ID IN (9001, 9002);
INSERT INTO sys_user_role (USER_ID, ROLE_ID) VALUES (9001, 7), (9002, 9);
