-- The three databases, tables and users that the app's JDBC calls name
-- (SecondMainActivity: example_school_apps, NextActivity: school_db, SecondNextActivity: school_apps).
CREATE DATABASE IF NOT EXISTS example_school_apps CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS example_school_apps.extra_tab (title VARCHAR(64) NOT NULL, data TEXT);

CREATE DATABASE IF NOT EXISTS school_db CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS school_db.school_apps (id INT AUTO_INCREMENT PRIMARY KEY, level VARCHAR(16), type VARCHAR(16),
  term VARCHAR(16), subject VARCHAR(32), correction VARCHAR(8), network VARCHAR(8), url TEXT, filetitle TEXT);

CREATE DATABASE IF NOT EXISTS school_apps CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS school_apps.school_apps LIKE school_db.school_apps;

CREATE USER IF NOT EXISTS 'YOUR_DB_USER'@'%' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL PRIVILEGES ON example_school_apps.* TO 'YOUR_DB_USER'@'%';
CREATE USER IF NOT EXISTS 'DB_USER_PLACEHOLDER'@'%' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
GRANT ALL PRIVILEGES ON school_db.* TO 'DB_USER_PLACEHOLDER'@'%';
CREATE USER IF NOT EXISTS 'DB_USER'@'%' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL PRIVILEGES ON school_apps.* TO 'DB_USER'@'%';
