-- Schema of the qms database, and the user "free" that new machines are registered for.
CREATE DATABASE IF NOT EXISTS qms;
USE qms;

CREATE TABLE IF NOT EXISTS ProductTeam (
	teamName VARCHAR(255) PRIMARY KEY,
	managerName VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS User (
	userId VARCHAR(255) PRIMARY KEY,
	password VARCHAR(255),
	teamName VARCHAR(255) REFERENCES ProductTeam (teamName)
);

CREATE TABLE IF NOT EXISTS Machine (
	address VARCHAR(255) PRIMARY KEY,
	userId VARCHAR(255) REFERENCES User (userId),
	ipAddress VARCHAR(255),
	osType VARCHAR(255),
	machineName VARCHAR(255),
	modelName VARCHAR(255),
	teamName VARCHAR(255) REFERENCES ProductTeam (teamName)
);

CREATE TABLE IF NOT EXISTS MachineList (
	machineListId INT AUTO_INCREMENT PRIMARY KEY,
	userId VARCHAR(255) REFERENCES User (userId),
	address VARCHAR(255) REFERENCES Machine (address)
);

CREATE TABLE IF NOT EXISTS Task (
	taskId INT PRIMARY KEY,
	taskName VARCHAR(255),
	taskDesc VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS Job (
	jobId VARCHAR(255) PRIMARY KEY,
	jobTitle VARCHAR(255),
	userId VARCHAR(255) REFERENCES User (userId),
	address VARCHAR(255) REFERENCES Machine (address),
	scheduleTime DATETIME,
	receivedTime DATETIME,
	timeout INT,
	fileName VARCHAR(255),
	lastStatus VARCHAR(255),
	jobType VARCHAR(255),
	sortpattern VARCHAR(255),
	comment TEXT,
	content TEXT,
	lastErrorMsg TEXT
);

CREATE TABLE IF NOT EXISTS JobDetail (
	jobId VARCHAR(255) REFERENCES Job (jobId),
	sequence INT,
	taskId INT REFERENCES Task (taskId),
	PRIMARY KEY (jobId, sequence)
);

CREATE TABLE IF NOT EXISTS Execution (
	executionId INT AUTO_INCREMENT PRIMARY KEY,
	jobId VARCHAR(255) REFERENCES Job (jobId),
	startTime DATETIME,
	finishTime DATETIME,
	status VARCHAR(255),
	errorMsg TEXT
);

CREATE TABLE IF NOT EXISTS ExecutionDetail (
	executionId INT REFERENCES Execution (executionId),
	sequence INT,
	taskId INT REFERENCES Task (taskId),
	startTime DATETIME,
	finishTime DATETIME,
	status VARCHAR(255),
	errorMsg TEXT,
	PRIMARY KEY (executionId, sequence)
);

CREATE TABLE IF NOT EXISTS MessageRepository (
	messageId INT AUTO_INCREMENT PRIMARY KEY,
	receivedTime DATETIME,
	content TEXT
);

CREATE TABLE IF NOT EXISTS PsfProduct (
	psfProductId INT AUTO_INCREMENT PRIMARY KEY,
	productName VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS PsfProductFeature (
	featureId INT AUTO_INCREMENT PRIMARY KEY,
	psfProductId INT REFERENCES PsfProduct (psfProductId),
	featureName VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS Product (
	productId INT AUTO_INCREMENT PRIMARY KEY,
	productName VARCHAR(255),
	version VARCHAR(255),
	platform VARCHAR(255),
	language VARCHAR(255),
	certLevel VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS LatestBuild (
	latestBuildId INT AUTO_INCREMENT PRIMARY KEY,
	productId INT REFERENCES Product (productId),
	buildNum VARCHAR(255),
	latestBuildLocation VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS Build (
	buildId INT AUTO_INCREMENT PRIMARY KEY,
	productId INT REFERENCES Product (productId),
	minorVersion VARCHAR(255),
	buildLocation VARCHAR(1024),
	buildDate DATETIME
);

CREATE TABLE IF NOT EXISTS AutoMachineModel (
	modelId INT AUTO_INCREMENT PRIMARY KEY,
	model VARCHAR(255),
	osCategory VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS AutoMachineOs (
	osId INT AUTO_INCREMENT PRIMARY KEY,
	osType VARCHAR(255),
	edition VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS AutoMachineImage (
	imageId INT AUTO_INCREMENT PRIMARY KEY,
	modelId INT REFERENCES AutoMachineModel (modelId),
	osId INT REFERENCES AutoMachineOs (osId),
	imageLocation VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS AutoMachine (
	autoMachineId INT AUTO_INCREMENT PRIMARY KEY,
	address VARCHAR(255) REFERENCES Machine (address),
	modelId INT REFERENCES AutoMachineModel (modelId),
	startTime DATETIME,
	tactic INT
);

CREATE TABLE IF NOT EXISTS AutoSwEnvironment (
	sequenceNum INT PRIMARY KEY,
	software VARCHAR(255),
	sfLocation VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS AutoJobResult (
	resultId INT AUTO_INCREMENT PRIMARY KEY,
	autoMachineId INT REFERENCES AutoMachine (autoMachineId),
	imageId INT REFERENCES AutoMachineImage (imageId),
	sequenceNum INT REFERENCES AutoSwEnvironment (sequenceNum),
	resultDate DATETIME,
	status VARCHAR(255),
	osType VARCHAR(255)
);

INSERT IGNORE INTO User (userId, password) VALUES ('free', '');
