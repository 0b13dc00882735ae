-- 启动所需的数据：一个公司、一个部门、一个能登录的管理员（admin / admin123）、一个普通用户（user / user123），
-- 以及 application.yml 里 mp.role.* 指向的角色。可重复执行（INSERT IGNORE）。

-- 通讯录用户（eim_user，与平台用户同 ID）
INSERT IGNORE INTO eim_user (USER_ID, SHOW_ORDER, CHAR_INDEX, NAME_INDEX, IS_SHOW, IS_VIBRATE_REMIND, IS_SOUND_REMIND, TOP_MANAGER)
VALUES (1001, 1, 'G', 'guanliyuan', '1', 1, 1, 1),
       (1002, 2, 'P', 'putongyonghu', '1', 1, 1, 0);
