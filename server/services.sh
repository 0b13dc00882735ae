#!/bin/bash
# Installs (Debian packages) and starts what the server program talks to, where it isn't running:
# MariaDB on 127.0.0.1:3306 (root, empty password; table names case-insensitive, since the code writes
# one table as eim_group_user and EIM_GROUP_USER) and Redis on 127.0.0.1:6379.
set -e

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server redis-server
fi

sql() { mysql -uroot -N -e "$1" 2>/dev/null; }

if [ "$(sql 'SELECT @@lower_case_table_names')" != "1" ]; then
    mysqladmin -uroot shutdown 2>/dev/null || true
    while pgrep -x mariadbd >/dev/null; do sleep 1; done
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql \
        --bind-address=127.0.0.1 --port=3306 --lower-case-table-names=1
    for _ in $(seq 60); do sql 'SELECT 1' >/dev/null && break; sleep 1; done
fi
# root over TCP with an empty password, as application.yml connects
if ! mysql -uroot -h127.0.0.1 -e 'SELECT 1' >/dev/null 2>&1; then
    sql "ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('');
         CREATE USER IF NOT EXISTS 'root'@'127.0.0.1' IDENTIFIED BY ''; GRANT ALL ON *.* TO 'root'@'127.0.0.1' WITH GRANT OPTION;"
fi

if ! redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1; then
    mkdir -p /var/lib/redis /var/log/redis
    redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save "" --appendonly no \
        --dir /var/lib/redis --logfile /var/log/redis/ci.log
    for _ in $(seq 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi
